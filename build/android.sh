#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes) and generates R with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; mkdir -p $t/classes $t/generated-sources/r
res=(); pkgs=com.pelvolix.library_common
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -q -o "$a" -d "$d"
  # an empty classes.jar (support-v4 is only a bundle) makes unzip answer 11
  [ -f "$d/classes.jar" ] && { unzip -qq -o "$d/classes.jar" -d $t/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
