#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs, makes R for the app and every library package with aapt,
# writes Robolectric's test_config.properties, and prepares the stand-in backend's hosts file and keystore.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
resdirs=()
packages=(com.lanrotra.zmllibrary com.happly.link)
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resdirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# Robolectric's own AARs (androidx.test) go on the test classpath only.
for aar in $T/test-aars/androidx.*.aar; do
  [ -e "$aar" ] || continue
  unzip -qo "$aar" classes.jar -d "$T/aar/test-$(basename "$aar" .aar)" && \
    unzip -qo "$T/aar/test-$(basename "$aar" .aar)/classes.jar" -d $T/test-classes -x 'META-INF/*'
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralmerex.argun_en
PROPS
# The stand-in backend (stubs/): the code's host names point at this machine, and a certificate for them.
hosts=$(grep -rhoE 'https?://[a-zA-Z0-9.-]+\.example' src/main/java | sed -E 's#https?://##' | sort -u)
ip=${STUB_IP:-127.0.0.1}  # a developer running two builds at once gives each its own loopback address
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "$ip $h"; done; } > $T/hosts
if [ ! -f $T/stub-server.jks ]; then
  san=$(for h in $hosts localhost; do printf 'dns:%s,' "$h"; done)ip:$ip
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=$san" -keystore $T/stub-server.jks -storepass changeit -keypass changeit -noprompt >/dev/null 2>&1
fi
