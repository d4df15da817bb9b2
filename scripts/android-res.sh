#!/usr/bin/env bash
# Makes the Android parts Maven can't: unpacks the support library's AARs (their classes go to
# target/classes), runs Debian's aapt over the app's res/ and every AAR's res/ to make R and the
# resource apk, and tells Robolectric where that apk and the manifest are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-x"
resargs=(-S "$base/src/main/res")
pkgs=com.raltalix.startpage
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-x/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  if [ -f "$dir/classes.jar" ]; then
    # exit 11: the jar holds nothing but META-INF (support-v4 only gathers the others)
    unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resargs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" "${resargs[@]}" "${assets[@]}" \
  -I "$fw" --extra-packages "$pkgs" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CFG
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.raltalix.cct
CFG
