#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (classes into target/classes,
# androidx.test:monitor into target/test-classes), then links the app's and the AARs'
# resources with aapt v1: R for the app and every library package, and the resource
# package that Robolectric reads (target/resources.ap_, named in test_config.properties).
# androidx.test:monitor goes to target/test-libs, outside the folder Surefire scans for tests.
set -e
T="$PWD/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for f in "$T"/aars/*.aar "$T"/aars-test/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
  case "$f" in
    */aars-test/*) unzip -qo "$d/classes.jar" -d "$T/test-libs"; continue ;;
    *) unzip -qo "$d/classes.jar" -d "$T/classes" ;;
  esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# SmartRefreshLayout and roundedimageview still name support-library classes: rename them to AndroidX.
java -cp "$T/tools/*" scripts/Jetify.java "$T/classes/com/scwang" "$T/classes/com/makeramen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zalvorix.jinkairuiguanwang
PROPS
