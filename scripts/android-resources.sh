#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs copied by Maven (classes into classes/, test AARs into
# test-classes/), maps CirclePageIndicator's support-library imports to androidx, and has Debian's aapt make R
# for the app and every library package plus the resource package that Robolectric loads.
set -euo pipefail
build=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aar=$build/aar
gen=$build/generated-sources
mkdir -p "$aar" "$build/classes" "$build/test-classes" "$gen/aapt" "$gen/viewpagerindicator/com/viewpagerindicator"

unpack() { # file, folder, classes target
    [ -d "$2" ] || { mkdir -p "$2"; unzip -qo "$1" -d "$2"; }
    for jar in "$2"/classes.jar "$2"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$3" -x 'META-INF/*'
    done
    return 0
}

res_args=()
packages=()
for file in "$build"/aar-files/main/*.aar "$build"/aar-files/main/*.apklib; do
    name=$(basename "$file")
    unpack "$file" "$aar/$name" "$build/classes"
    [ -d "$aar/$name/res" ] && res_args+=(-S "$aar/$name/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/$name/AndroidManifest.xml" | head -n 1)")
done
for file in "$build"/aar-files/test/*.aar; do
    unpack "$file" "$aar/test-$(basename "$file")" "$build/test-classes"
done

# CirclePageIndicator and its interface, written against the support library, compiled against androidx.
vpi=$(ls -d "$aar"/library-*.apklib)
for source in CirclePageIndicator PageIndicator; do
    sed -e 's/android\.support\.v4\.view\.ViewPager/androidx.viewpager.widget.ViewPager/' \
        -e 's/android\.support\.v4\.view\.\(MotionEventCompat\|ViewConfigurationCompat\)/androidx.core.view.\1/' \
        "$vpi/src/com/viewpagerindicator/$source.java" > "$gen/viewpagerindicator/com/viewpagerindicator/$source.java"
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    -J "$gen/aapt" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$build/resources.ap_"
