#!/usr/bin/env bash
# Compiles src/main/res, src/main/assets and the manifest with Debian's aapt:
# R.java for com.talrevan (and io.vov.vitamio) into $1/gen, the resource package into $1,
# and the test_config.properties that tells Robolectric where they are into $1/config.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
main=$top/src/main
rm -rf "$out/gen"
mkdir -p "$out/gen" "$out/config/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -J "$out/gen" --extra-packages io.vov.vitamio \
  -M "$main/AndroidManifest.xml" -S "$main/res" -A "$main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$out/resources.ap_"
cat > "$out/config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_custom_package=com.talrevan
PROPS
