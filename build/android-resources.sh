#!/usr/bin/env bash
# Unpacks the support library AARs (their classes onto the classpath, their res/ to aapt) and
# compiles the app's resources with Debian's aapt: R.java for the app and the library packages,
# and the resource table that Robolectric loads, named in test_config.properties.
# Usage: android-resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar/unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# unpack <aar> <classes dir>: the AAR's classes.jar and libs/*.jar go into <classes dir>.
unpack() {
    local dir=$unpacked/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip exits with 11 when a jar has no META-INF to leave out.
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
    done
    return 0
}

libres=()
for aar in "$target"/aar/main/*.aar; do
    unpack "$aar" "$target/classes"
    res=$unpacked/$(basename "$aar" .aar)/res
    if [ -d "$res" ] && [ -n "$(ls -A "$res")" ]; then libres+=(-S "$res"); fi
done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" -S "$base/stubs/res" "${libres[@]}" \
    -I "$framework" \
    --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The sources hold the app's Manifest.java already; only R is taken from aapt.
rm -f "$target/generated-sources/r/io/belladex/beerinba/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=io.belladex.beerinba
PROPS
