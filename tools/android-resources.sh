#!/bin/sh
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes into target/classes, then makes R for the app and every AAR package, and the
# resource package that Robolectric loads, with Debian's aapt.
set -e
top=$(pwd)
mkdir -p target/classes target/generated-sources/r
res=""; packages=""
for aar in target/aars/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd target/classes && unzip -qo "$top/$j")
    done
    if [ -d "$d"/res ] && [ -n "$(ls "$d"/res)" ]; then
        res="$res -S $d/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -n 1)"
    fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $res --auto-add-overlay \
    --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
