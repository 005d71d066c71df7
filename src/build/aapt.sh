#!/bin/bash
# Build step run by maven-antrun-plugin (pom.xml, phase generate-sources):
# unzips the AARs that maven-dependency-plugin copied, rewrites the three things aapt 1 refuses in them,
# runs aapt (R.java of the app, its library packages and every AAR with res/, plus resources.ap_ for
# Robolectric) and writes com/vallanex/{tools,sniffing}/R2.java (ButterKnife's copies of the library modules' R).
# Args: basedir aar-dir test-aar-dir gen-dir resources.ap_ framework-res.apk
set -euo pipefail
base=$1; aar=$2; taar=$3; gen=$4; apk=$5; fw=$6

for top in "$aar" "$taar"; do
  [ -d "$top" ] || continue
  for d in "$top"/*/; do
    d=${d%/}
    [ -e "$d/.unzipped" ] && continue
    unzip -q -o "$(ls "$d"/*.aar | head -1)" -d "$d"
    if [ -d "$d/res" ]; then
      # <id name="x"/> -> <item type="id" name="x"/>; no format= on android: attrs in declare-styleable
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      # forward "@id/x" references -> "@+id/x"
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.unzipped"
  done
done

pkgs=com.vallanex.tools:com.vallanex.sniffing
res=()
for d in "$aar"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" --extra-packages "$pkgs" -I "$fw" -F "$apk"

for m in tools sniffing; do
  sed 's/public final class R {/public final class R2 {/' "$gen/com/vallanex/$m/R.java" > "$gen/com/vallanex/$m/R2.java"
done
echo "aapt: $(find "$gen" -name '*.java' | wc -l) R classes in $gen, resources in $apk"
