#!/usr/bin/env bash
# The resource step: Debian's aapt compiles src/main/res together with every unpacked AAR's res/
# into R classes (the app's package com.calvodex.pmp and each library's package) and into the
# resource APK that Robolectric loads. Library resources that aapt 1 can't read are filtered here,
# into target/aar-res, never edited by hand.
# Usage: tools/aapt.sh <module target dir>
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
aars=$root/target/aar
framework=/usr/share/android-framework-res/framework-res.apk
manifest=$root/src/main/AndroidManifest.xml
filtered=$out/aar-res
gen=$out/generated-sources/r

rm -rf "$filtered" "$gen"
mkdir -p "$filtered" "$gen"
res_args=(-S "$root/src/main/res")
packages=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$dir/res" ] || continue
  mkdir -p "$filtered/$name"
  cp -r "$dir/res" "$filtered/$name/"
  res_args+=(-S "$filtered/$name/res")
done
# What aapt 1 (API 29 framework) can't read: qualifiers newer than it, attributes added after it,
# <macro> values and repeated attributes.
# Glance's app-widget layouts for API 31+ (the phone's SDK picks them) use only older attributes and stay.
find "$filtered" -type d \( -name '*-v3[0-9]*' \) ! -path '*/glance-appwidget-*/res/layout-v3*' -prune -exec rm -rf {} +
aapt dump resources "$framework" | grep -o "android:attr/[A-Za-z_0-9]*" | cut -d/ -f2 | sort -u > "$out/framework-attrs.txt"
python3 "$root/tools/filter_res.py" "$filtered" "$out/framework-attrs.txt"
pkgs=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.calvodex.pmp$' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$framework" "${res_args[@]}" \
  -J "$gen" --extra-packages "$pkgs" -F "$out/resources.ap_"
# The libraries' code still reads the styleable entries of the newer attributes dropped above.
python3 "$root/tools/newer_styleable_attrs.py" "$gen" "$aars" "$out/framework-attrs.txt" \
  "$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar"
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=com.calvodex.pmp
PROPS
