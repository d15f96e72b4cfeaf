#!/bin/sh
# Unpacks the AARs ($1) into target/classes and makes R and res.apk from all resources with aapt.
set -e
cd "$(dirname "$0")"
rm -rf target/aar target/gen
mkdir -p target/aar target/gen target/classes
n=0; res=""; packages=""
for aar in $(echo "$1" | tr ':' ' '); do
    n=$((n + 1)); dir=target/aar/$n
    mkdir -p $dir && unzip -qo "$aar" -d $dir
    [ ! -f $dir/classes.jar ] || unzip -qo $dir/classes.jar -d target/classes
    [ ! -d $dir/res ] || res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml | head -n 1)"
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res $res -J target/gen -F target/res.apk \
    --extra-packages "${packages#:}"
javac -nowarn -d target/classes $(find target/gen -name '*.java')
