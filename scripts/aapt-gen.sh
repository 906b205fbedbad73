#!/usr/bin/env bash
# Generates R.java (app package, extra app packages, every AAR package), the compiled
# resource apk and the files Robolectric reads, using Debian's aapt (aapt1).
# Usage: aapt-gen.sh <basedir> <build-dir> <test-output-dir> [extra app packages, colon separated]
# Input: <build-dir>/aar/aars.txt ("<scope> <unpacked aar dir>" per line, written by the
#        gmavenplus step in pom.xml, in Maven's dependency order).
set -euo pipefail
BASEDIR=$1; BUILD=$2; TEST_OUT=$3; APP_EXTRA=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ]; then
  echo "aapt-gen: need Debian's aapt and $FRAMEWORK; run scripts/install-aapt.sh first" >&2
  exit 1
fi
MAIN=$BASEDIR/src/main
GEN=$BUILD/generated-sources/r
OUT=$BUILD/aapt
rm -rf "$GEN" "$OUT"; mkdir -p "$GEN" "$OUT" "$TEST_OUT/com/android/tools"

res_args=(-S "$MAIN/res")
pkgs=()
while read -r scope dir; do
  [ -z "$dir" ] && continue
  [ "$scope" = test ] && continue          # test-only AARs (androidx.test:monitor...) are not app resources
  # The pre-androidx support library comes only for ARouter's code; its resources clash with androidx.
  case "$(basename "$dir")" in com.android.support_*|android.arch.*) ;; *)
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res") ;;
  esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done < "$BUILD/aar/aars.txt"
IFS=: read -r -a app_extra <<< "$APP_EXTRA"
extra=$(printf '%s\n' "${app_extra[@]}" "${pkgs[@]}" | sed '/^$/d' | sort -u | paste -sd: -)

# aapt1 rejects a format on a framework attribute inside <declare-styleable> ("Attribute
# "android:alpha" has already been defined", constraintlayout 2.0.4); aapt2 ignores it. Drop it.
for ((i = 3; i < ${#res_args[@]}; i += 2)); do
  find "${res_args[i]}" -path '*/values*/*.xml' -exec sed -i -E \
    's/<attr format="[^"]*" name="android:/<attr name="android:/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
done

# Debian's aapt does not merge manifests: the app manifest is the "merged" one.
cp "$MAIN/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
assets=(); [ -d "$MAIN/assets" ] && assets=(-A "$MAIN/assets")

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
set +x

mkdir -p "$OUT/assets"
[ -d "$MAIN/assets" ] && cp -r "$MAIN/assets/." "$OUT/assets/"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$OUT/AndroidManifest.xml" | head -n1)
cat > "$TEST_OUT/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$OUT/assets
android_custom_package=$APP_PKG
PROPS
echo "aapt-gen: R for $APP_PKG + $(echo "$extra" | tr ':' '\n' | wc -l) extra packages"
