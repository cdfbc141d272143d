#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aars (classes into target/classes, where kotlinc and
# surefire see them), compiles src/main/res with the libraries' res into one resource table with
# Debian's aapt, writes each library's R into the generated sources, and tells Robolectric where
# the table is (com/android/tools/test_config.properties).
set -euo pipefail
target=$1
gen=$2
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes/com/android/tools"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" || true
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 knows API 29: drop v31 values that use newer android: attributes, write
        # <id name=".."/> in its old form and drop android:lStar.
        { grep -lr 'android:windowSplashScreen' "$dir/res" || true; } | xargs -r rm -f
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr name="android:lStar"\s*/>||g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" \
    -J "$gen" --extra-packages "$extra" \
    --output-text-symbols "$target" \
    -F "$target/resources.ap_"

# src/main/java holds the app's own R.
rm -f "$gen/com/galtelio/picklist/R.java"
# androidx.core's code still reads the lStar index that was dropped above.
core_r=$gen/androidx/core/R.java
if [ -f "$core_r" ]; then
    idx=$(grep -o 'ColorStateListItem_lStar *= *[0-9]*' "$core_r" | grep -o '[0-9]*$' | head -n1)
    sed -i "s|\(public static final int ColorStateListItem_lStar *= *[0-9]*;\)|\1 public static final int ColorStateListItem_android_lStar = ${idx:-0};|" "$core_r"
fi

echo "android_resource_apk=$target/resources.ap_" > "$target/classes/com/android/tools/test_config.properties"
