#!/bin/sh
# Makes R.java for the app and every AAR, and the resource apk that Robolectric loads, with Debian's
# aapt (v1, API 29 framework as $1). Run by the build from the project root, after target/libs is filled.
set -e
out=target/aar-res
rm -rf $out
mkdir -p $out target/generated-sources/r
res=""
pkgs=""
for aar in target/libs/*.aar; do
  d=$out/$(basename $aar .aar)
  unzip -q -o $aar 'res/*' AndroidManifest.xml -d $d || true
  if [ -d $d/res ]; then
    # aapt v1 reads <id name="X"/> only as an item, and lacks the API 31 attribute android:lStar.
    find $d/res -path '*/values*/*.xml' -exec sed -i -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' -e '/<attr name="android:lStar" *\/>/d' {} +
    res="$res -S $d/res"
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)"
done
aapt package -f -m --auto-add-overlay --non-constant-id -J target/generated-sources/r -M src/main/AndroidManifest.xml $res \
  --extra-packages ${pkgs#:} -I $1 -F target/dziennik_nowy.apk
