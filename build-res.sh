#!/usr/bin/env bash
# Build step run by Maven at generate-sources (exec-maven-plugin):
# 1. copies src/main/java to target/main-src without the EXCLUDES below;
# 2. unpacks each AAR that copy-dependencies put in target/aar, puts its classes on the class path
#    (runtime AARs into target/classes, test-only ones into target/test-classes) and patches its res
#    for Debian's aapt1;
# 3. compiles src/main/res with the libraries' res into target/resources.ap_ and R.java files.
set -euo pipefail
cd "$(dirname "$0")"
T=target
EXCLUDES=(
)
rm -rf $T/main-src && mkdir -p $T/main-src && cp -r src/main/java/. $T/main-src/
for f in "${EXCLUDES[@]}"; do rm -f "$T/main-src/$f"; done

TEST_ONLY=" monitor espresso-idling-resource "
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res_args=() pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); d=$T/aar/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    art=${name%-*}
    if [[ "$TEST_ONLY" == *" $art "* ]]; then out=$T/test-classes; else out=$T/classes; fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$out" -x 'META-INF/*'
      # Kotlin finds top-level functions (lifecycleScope, ...) only through the .kotlin_module files.
      unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$out" 2>/dev/null || true
    done
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' {} +
      find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's|<attr format="[^"]*" name="android:|<attr name="android:|g; s|(<attr name="android:[^"]*") format="[^"]*"|\1|g' {} +
      find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    fi
  fi
  art=${name%-*}
  [[ "$TEST_ONLY" == *" $art "* ]] && continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_
