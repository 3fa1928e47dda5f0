// Stand-in for the directory picker library (on no registry here): the extras' keys, passed
// through String.valueOf.
package com.macao.directorypicker;

public enum directoryPickerConfig {
    CREATE_NEW_DIRECTORY_WITH_THIS_NAME, ALLOW_READ_EXTERNAL_STORAGE, ACTIVITY_CODE_REQUEST, GET_DIRECTORY_FROM_RESULTS
}
