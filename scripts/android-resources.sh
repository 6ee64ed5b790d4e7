#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar: their classes go to
# target/classes (androidx.test ones, Robolectric's, to target/test-classes), and their resources
# are merged with the app's by one aapt run, which writes R and the resources apk.
# Usage: android-resources.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=() packages=()
for aar in $t/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../$name.aar")
    case $name in
        androidx.test.*) classes=$t/test-classes ;;
        *) classes=$t/classes ;;
    esac
    jars=("$dir"/classes.jar "$dir"/libs/*.jar)
    # the sliding panel's classes were renamed to androidx by jarjar (pom.xml)
    [ "$name" = com.sothree.slidinguppanel.library ] && jars=($t/aar/sothree/jetified.jar)
    for j in "${jars[@]}"; do
        [ -f "$j" ] && (cd $classes && jar xf "$OLDPWD/$j")
    done
    rm -rf $classes/META-INF
    if [ $classes = $t/classes ] && [ -d "$dir/res" ]; then
        # aapt 1 reads no <id name="x"/> in values
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" "${assets[@]}" -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
