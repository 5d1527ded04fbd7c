#!/usr/bin/env bash
# Build step run by Maven (exec plugin, phase generate-sources): unpacks the AARs that
# dependency:copy-dependencies put in target/aar onto the class path, builds the empty
# native libraries the Application loads, and runs Debian's aapt to make R and the
# resource table that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/aar-classes $T/native $T/generated-sources/r $T/run
res_args=()
pkgs=()
for a in $T/aar/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d $T/aar-classes
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # The old support libraries are there for the router's classes only; androidx has their resources.
  case $pkg in android.support.*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # this aapt reads ids declared as <item type="id">, not as <id>
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
    res_args+=(-S "$d/res")
    pkgs+=("$pkg")
  fi
done
cp -r $T/aar-classes/. $T/classes/
for l in netsdk configsdk jninetsdk gnustl_shared; do
  gcc -shared -fPIC -o $T/native/lib$l.so stubs/native/empty.c
done
own=com.mm.android.playmodule:com.mm.android.usermodule:com.mm.android.messagemodule:com.mm.android.mobilecommon:com.mm.android.common:com.mm.android.logic:com.mm.android.easy4ipbridgemodule:com.mm.android.easy4ip.resource:com.mm.easy4ip.dhcommonlib:com.lorreno.videoview:com.mm.android.easy4ipplayer
extra=$own
for p in "${pkgs[@]}"; do extra=$extra:$p; done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ --extra-packages "$extra"
