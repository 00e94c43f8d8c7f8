#!/usr/bin/env bash
# Build step (Maven's generate-sources): opens the Android libraries (aar) that Maven copied into
# target/aars, puts their classes on the class paths (test-scope ones on the tests' only), and runs
# aapt over the app's and the libraries' resources: R for every package, and target/resources.ap_,
# the resources that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/aar target/assets
mkdir -p target/aar target/assets target/classes target/test-classes target/generated-sources/r
res=()
packages=()
for aar in target/aars/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    classes=target/classes
    [ "$scope" = test ] && classes=target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ "$scope" = test ] && continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." target/assets/
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A target/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F target/resources.ap_
