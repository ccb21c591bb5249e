#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here:
# - unpacks each AAR's classes.jar onto the class path (main AARs into target/classes,
#   test AARs into target/test-classes);
# - compiles the app's res/ and every AAR's res/ with Debian's aapt2 and links them in one run
#   against the framework's resources, writing R for the app and for each library package;
# - writes com/android/tools/test_config.properties, through which Robolectric finds the
#   manifest, the linked resources and the assets.
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/android
mkdir -p "$work/flat" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack_classes() { # aar, destination
  local aar=$1 dest=$2 tmp
  tmp=$(mktemp -d)
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  rm -rf "$tmp"
}

packages=()
overlays=()
for aar in "$target"/aar/main/*.aar; do
  name=$(basename "$aar" .aar)
  unpack_classes "$aar" "$target/classes"
  if unzip -l "$aar" 'res/*' >/dev/null 2>&1; then
    flat=$work/flat/$name.zip
    if [ ! -f "$flat" ] || [ "$aar" -nt "$flat" ]; then
      rm -rf "$work/res/$name"; mkdir -p "$work/res/$name"
      unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$work/res/$name"
      aapt2 compile --dir "$work/res/$name/res" -o "$flat"
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/res/$name/AndroidManifest.xml" | head -n 1)")
    overlays+=(-R "$flat")
  fi
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$aar" ] && unpack_classes "$aar" "$target/test-classes"
done

# the app's own resources go last, so that they win over a library's of the same name
rm -f "$work/flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$work/flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$work/resources.apk" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" -A "$base/src/main/assets" \
  --java "$target/generated-sources/r" --auto-add-overlay --extra-packages "$extra" \
  "${overlays[@]}" -R "$work/flat/app.zip"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$work/resources.apk
android_merged_assets=$base/src/main/assets
android_custom_package=info.lanletec.newsfeedutil
PROPS
