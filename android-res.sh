#!/usr/bin/env bash
# Run by Maven (process-sources): unpacks the androidx AARs, then aapt makes R and target/res.apk,
# which Robolectric loads. Maven puts no AAR on a class path, so their classes.jar go into target/classes.
set -euo pipefail
out=target
mkdir -p "$out/classes" "$out/gen"
packages=()
res=()
for aar in $(grep -o '=.*\.aar$' "$out/artifacts.properties" | cut -c2-); do
    dir="$out/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$out/classes" && jar xf "$OLDPWD/$dir/classes.jar"); fi
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know the short <id name=".."/> form
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/gen" -F "$out/res.apk" \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d "$out/classes" $(find "$out/gen" -name R.java)
