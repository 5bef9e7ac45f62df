#!/usr/bin/env bash
# Build step (process-test-resources): the stub server's self-signed certificate for api.shop.example, the trust
# store and hosts file that point the app's JVM at this machine, and Robolectric's test_config.properties.
set -euo pipefail
build=$1
password=$2
address=$3
base=$(cd "$(dirname "$0")/.." && pwd)
tls=$build/stub-tls
mkdir -p "$tls" "$build/test-classes/com/android/tools"
if [ ! -f "$tls/truststore.p12" ]; then
    rm -f "$tls"/*.p12
    keytool -genkeypair -alias api.shop.example -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=api.shop.example -ext SAN=dns:api.shop.example \
        -keystore "$tls/server.p12" -storetype PKCS12 -storepass "$password" -keypass "$password"
    keytool -exportcert -rfc -alias api.shop.example -keystore "$tls/server.p12" -storetype PKCS12 \
        -storepass "$password" -file "$tls/server.crt"
    keytool -importcert -noprompt -alias api.shop.example -file "$tls/server.crt" \
        -keystore "$tls/truststore.p12" -storetype PKCS12 -storepass "$password"
fi
printf '%s api.shop.example\n127.0.0.1 localhost\n' "$address" > "$tls/hosts"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$build/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.dalrorex.b2bshop
PROPERTIES
