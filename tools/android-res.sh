#!/usr/bin/env bash
# Android resources for a Maven + Robolectric build, without the Android SDK.
#  1. unpacks the AARs listed in target/aar-main.path / aar-test.path (written by dependency:build-classpath):
#     classes.jar + libs/*.jar -> target/classes (main) or target/test-classes (test-only, e.g. androidx.test:monitor),
#     res/, AndroidManifest.xml, R.txt -> target/aar/<n>/
#  2. runs Debian's aapt over src/main/res + every AAR res/ (app first: first -S wins):
#     R.java for the manifest package, $EXTRA_R and every AAR package that has resources -> target/generated-sources/r
#     binary resources -> target/resources.ap_
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
#  AARs whose path matches $skip_res (regex) keep their R class but add no res/ (support-compat and
#  coordinatorlayout 28.0.0 clash with androidx core/coordinatorlayout: aapt v1 "Attribute ... already defined
#  with incompatible format"); a check then makes sure every symbol of their R.txt is still in the generated R.
# Usage: android-res.sh <basedir> <build dir> <extra R packages a:b> <skip R packages a:b|none> <skip res regex>
set -euo pipefail
export LC_ALL=C
base=$1 build=$2 extra_r=$3 skip_r=${4:-none} skip_res=${5:-/com/android/support/(support-compat|coordinatorlayout)/}
manifest=$base/src/main/AndroidManifest.xml
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
gen=$build/generated-sources/r apk=$build/resources.ap_ stamp=$build/android-res.stamp
for t in aapt unzip; do command -v $t >/dev/null || { echo "android-res.sh: '$t' missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$framework" ] || { echo "android-res.sh: $framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

uz() { unzip -q -o "$@" 2> >(grep -v 'excluded filename not matched' >&2) || [ $? -eq 11 ]; }  # 11: a pattern matched nothing
pkg_of() { tr -d '\n\r' < "$1" | sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p'; }

# nothing changed since the last run? (inputs: manifest, res, assets, the AAR lists, this script)
if [ -f "$stamp" ] && [ -f "$apk" ] && [ -d "$gen" ] && [ -f "$build/classes/.aar-classes" ] \
   && [ -f "$build/test-classes/com/android/tools/test_config.properties" ] \
   && [ "$(cat "$stamp")" = "$extra_r|$skip_r|$skip_res" ] \
   && [ -z "$(find "$manifest" "$base/src/main/res" "$base/src/main/assets" "$build/aar-main.path" "$build/aar-test.path" "$0" \
              -newer "$stamp" 2>/dev/null | head -1)" ]; then
  echo "android-res.sh: up to date"; exit 0
fi

rm -rf "$build/aar"; mkdir -p "$build/aar" "$build/classes" "$build/test-classes"
res=(-S "$base/src/main/res")
pkgs=$extra_r n=0 skipped=()
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  n=$((n + 1)); d=$build/aar/$(printf %03d $n)-$(basename "$aar" .aar)
  uz "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then uz "$j" -x 'META-INF/*' -d "$build/classes"; fi; done
  if [ -d "$d/res" ] && grep -Eq "$skip_res" <<<"$aar"; then skipped+=("$d")
  elif [ -d "$d/res" ]; then
    # aapt v1 does not know aapt2's <id name="x"/> in values: write it as <item type="id" name="x"/>
    { grep -rlZ --include='*.xml' '<id ' "$d/res/values"* 2>/dev/null || true; } | xargs -0 -r sed -i -e 's#<id #<item type="id" #g' -e 's#</id>#</item>#g'
    res+=(-S "$d/res")
  fi
  pkg=$(pkg_of "$d/AndroidManifest.xml")
  if [ -s "$d/R.txt" ] && [[ ":$skip_r:" != *":$pkg:"* ]] && [[ ":$pkgs:" != *":$pkg:"* ]]; then pkgs+=":$pkg"; fi
done < <(tr ':' '\n' < "$build/aar-main.path"; echo)
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  unzip -q -o -p "$aar" classes.jar > "$build/aar/test-classes.jar"
  uz "$build/aar/test-classes.jar" -x 'META-INF/*' -d "$build/test-classes"
done < <(tr ':' '\n' < "$build/aar-test.path"; echo)

rm -rf "$gen" "$build/aar/R-app"; mkdir -p "$gen" "$build/aar/R-app"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" "${assets[@]}" -I "$framework" \
  -J "$gen" --extra-packages "$pkgs" -F "$apk" --output-text-symbols "$build/aar/R-app"

# AARs whose res/ was left out: every symbol of their R.txt must still be in the generated R
# (an AAR's R.txt also lists its dependencies' symbols at the versions it was built with; for AARs whose
#  res/ went in, such leftovers are not checked, as with Gradle)
awk '{print $2" "$3}' "$build/aar/R-app/R.txt" | sort -u > "$build/aar/R-app/symbols"
missing=0
for d in ${skipped[@]+"${skipped[@]}"}; do
  [ -s "$d/R.txt" ] || continue
  m=$(awk '{print $2" "$3}' "$d/R.txt" | sort -u | comm -23 - "$build/aar/R-app/symbols")
  if [ -n "$m" ]; then echo "android-res.sh: $d: $(wc -l <<<"$m") R symbols missing: $(head -6 <<<"$m" | tr '\n' ' ')" >&2; missing=1; fi
done
[ $missing = 0 ] || [ "${ANDROID_RES_LENIENT:-}" = 1 ] || { echo "android-res.sh: symbols of res-less AARs missing (set ANDROID_RES_LENIENT=1 to go on)" >&2; exit 1; }

touch "$build/classes/.aar-classes"
cfg=$build/test-classes/com/android/tools; mkdir -p "$cfg"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$manifest" "$apk" "$(pkg_of "$manifest")" > "$cfg/test_config.properties"
echo "$extra_r|$skip_r|$skip_res" > "$stamp"
echo "android-res.sh: $n AARs, R for $(tr ':' '\n' <<<"$pkgs" | wc -l)+1 packages -> $apk"
