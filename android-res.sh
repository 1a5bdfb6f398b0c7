#!/usr/bin/env bash
# Maven puts no AAR on the classpath: this unpacks the AARs that pom.xml copied to target/aar,
# makes R and target/app.ap_ with Debian's aapt2, and tells Robolectric where they are.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/unpacked $T/compiled-res $T/generated-sources/r
mkdir -p $T/aar/unpacked $T/compiled-res $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
packages=()
overlays=()
for aar in $T/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/unpacked/$name
    unzip -qo "$aar" -d "$dir"
    classes=$T/test-classes
    [ -e "$T/aar/main/$name.aar" ] && classes=$T/classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o "$T/compiled-res/$name.zip"
        overlays+=(-R "$T/compiled-res/$name.zip")
    fi
done
aapt2 compile --dir src/main/res -o $T/compiled-res/app.zip
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml -o $T/app.ap_ \
    --java $T/generated-sources/r --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" "${overlays[@]}" -R $T/compiled-res/app.zip
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
PROPS
