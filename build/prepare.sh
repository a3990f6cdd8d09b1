#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes), runs aapt over the app's and the AARs' resources, and writes Robolectric's
# test_config.properties, the stand-in server's keystore and the hosts file.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r; mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res -S stubs/res); pkgs=com.obveria.app:pub.devrel.easypermissions
for a in $(find $t/aars -name '*.aar' | sort); do
  d=$t/aar/$(dirname "${a#$t/aars/}" | tr / .); mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d $t/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  done
  # aapt v1 refuses a second enum definition of these attributes (support-compat defines them too)
  [ -d "$d/res/values" ] && case "$d" in */androidx.core.core.*) perl -0pi -e \
    's#<attr[^>]*name="(fontStyle|fontProviderFetchStrategy|fontProviderFetchTimeout)">.*?</attr>#<attr name="$1"/>#gs' \
    "$d"/res/values/values.xml;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); pkgs="$pkgs:$p"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.obveria.app.justplay
P
# The stand-in API server's certificate, trusted by the test and start JVMs, and the host names
# that point the app's servers at this machine.
[ -f $t/stub.jks ] || keytool -genkeypair -keystore $t/stub.jks -storepass changeit -keypass changeit \
  -alias stub -keyalg RSA -validity 3650 -dname CN=www.googleapis.com \
  -ext SAN=dns:www.googleapis.com,dns:suggestqueries.google.com >/dev/null 2>&1
echo "127.0.0.1 www.googleapis.com suggestqueries.google.com localhost" > $t/hosts
