#!/bin/bash
# Unpacks the AARs that Maven's copy-dependencies left in TARGET/aar, puts their classes on the main
# (or test) class path, and links the app's and the AARs' resources with aapt into TARGET/app.apk,
# writing R.java for the app and for each library package that reads its own R.
# Usage: aapt.sh TARGET FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
cd "$(dirname "$0")/.."
unpack() {
	local scope=$1 classes=$2
	mkdir -p "$classes"
	for aar in "$target"/aar/"$scope"/*.aar; do
		[ -e "$aar" ] || continue
		dir="$target/aar/x-$scope/$(basename "$aar" .aar)"
		mkdir -p "$dir"
		unzip -qo "$aar" -d "$dir"
		if [ -f "$dir/classes.jar" ]; then
			unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$classes"
		fi
	done
}
unpack main "$target/classes"
unpack test "$target/test-classes"
res=(-S src/main/res)
for dir in "$target"/aar/x-main/*/res; do
	[ -d "$dir" ] && res+=(-S "$dir")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
	-M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" -A src/main/assets \
	-J "$target/generated-sources/r" -F "$target/app.apk" \
	--extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.v7.preference:android.support.compat:android.support.coordinatorlayout
