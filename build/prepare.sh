#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each unpacked AAR's classes on the class path,
# makes R and target/resources.ap_ with aapt, and builds the native stand-in libc_game.so.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/native" "$aars"

for file in "$target"/aar-files/*.aar; do
  dir="$aars/$(basename "$file" .aar)"
  [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
done

res_args=()
packages=()
for aar in "$aars"/*/; do
  name=$(basename "$aar")
  if [ -f "$aar/classes.jar" ] && [ ! -f "$target/classes/.$name" ]; then
    unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$target/classes"
    touch "$target/classes/.$name"
  fi
  if [ -d "$aar/res" ]; then
    # Debian's aapt is the old one: it does not know <id name="x"/>.
    grep -rl '<id name=' "$aar/res" 2>/dev/null | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' || true
    res_args+=(-S "$aar/res")
  fi
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done

packages+=(com.appboy com.appboy.ui io.branch.referral)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -A "$base/src/main/assets" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" \
  --extra-packages "$extra"

java_home=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
gcc -shared -fPIC -O2 -DC_GAME_SETTINGS="\"$base/stubs/c_game.properties\"" -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$target/native/libc_game.so" "$base/stubs/native/c_game.c"
