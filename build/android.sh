#!/usr/bin/env bash
# Android build step for Maven: unpacks the AARs that maven-dependency-plugin copied to
# <target>/aars, runs Debian's aapt once for every R class and the resource APK, puts the AARs'
# classes on the class paths and writes the file through which Robolectric finds the resources.
set -euo pipefail
T=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$T/aar" "$T/generated-sources/r" "$T/test-aar-classes"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-aar-classes" "$T/test-classes/com/android/tools"
RES=(-S "$ROOT/src/main/res")
PKGS=com.telvobex
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  unzip -q -o "$a" -d "$d"
  # Classes of the test-only AARs (androidx.test) go to the tests' class path only.
  case "$(basename "$a")" in monitor-*|espresso-*) out="$T/test-aar-classes" ;; *) out="$T/classes" ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out"
  done
  if [ -d "$d/res" ]; then
    # aapt 1 rejects <id name="x"/> in values files.
    grep -rlZ '<id ' "$d/res" 2>/dev/null | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[^/]*/>#<item type="id" name="\1"/>#g' || true
    RES+=(-S "$d/res")
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" "${RES[@]}" \
  -A "$ROOT/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.apk" --extra-packages "$PKGS"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.torvibex.transparent
PROPS
