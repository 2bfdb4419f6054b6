#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): puts every AAR's classes on the class path and links
# the app's and the libraries' resources with Debian's aapt, writing each package's R and the
# resource table that Robolectric reads (target/resources.ap_).
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes $t/generated-sources/r
libres=() pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
    if [ -d "$d/res" ]; then
      # aapt v1 reads what aapt2 writes once these three forms are changed.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr[^>]*) format="[^"]*"([^>]*name="android:)/\1\2/g' \
        -e 's/(<attr[^>]*name="android:[^"]*"[^>]*) format="[^"]*"/\1/g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  fi
  [ -d "$d/res" ] && libres+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${libres[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
