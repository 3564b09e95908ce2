#!/usr/bin/env bash
# Puts the AARs' classes on the class path, makes R with Debian's aapt, and makes the backend
# stand-in's https keystore. Args: AAR folder, generated sources folder, target folder.
set -euo pipefail
aars=$1 gen=$2 target=$3
unpacked=$target/aar-unpacked
rm -rf "$unpacked" "$gen" && mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-classes"
res_args=() packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "$unpacked/$name" && unzip -qo "$aar" -d "$unpacked/$name"
    # androidx.test's classes are for the tests only
    case $name in androidx.test*) dest=$target/test-classes ;; *) dest=$target/classes ;; esac
    [ -f "$unpacked/$name/classes.jar" ] && unzip -qo "$unpacked/$name/classes.jar" -x 'META-INF/*' -d "$dest"
    if [ -d "$unpacked/$name/res" ] && [ -n "$(ls -A "$unpacked/$name/res")" ]; then
        res_args+=(-S "$unpacked/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$unpacked/$name/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" \
    -F "$target/resources.ap_"
# https for the backend stand-in: one certificate for its eight host names
if [ ! -f "$target/backend.p12" ]; then
    hosts=$(grep -v '^#' stubs/hosts | awk '{print $2}' | sort -u | sed 's/^/dns:/' | paste -sd,)
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
        -ext "san=$hosts" -keystore "$target/backend.p12" -storetype PKCS12 -storepass changeit -keypass changeit
fi
