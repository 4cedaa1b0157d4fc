#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar and puts their classes on the class path (the test-only
# ones, androidx.test monitor and espresso-idling-resource, on the tests' one); then makes R and the resource
# package with Debian's aapt.
set -eu
cd "$(dirname "$0")/../target"
mkdir -p classes test-classes generated-sources/r
res=()
for aar in aar/*.aar; do
	dir=${aar%.aar}
	rm -rf "$dir" && mkdir -p "$dir"
	(cd "$dir" && jar xf "../$(basename "$aar")")
	case $dir in aar/monitor-*|aar/espresso-*) into=test-classes ;; *) into=classes ;; esac
	if [ -f "$dir/classes.jar" ]; then (cd $into && jar xf "../$dir/classes.jar"); fi
	if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
	--extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.activity:androidx.savedstate:androidx.lifecycle.runtime
