#!/bin/bash
# Run by Maven before compiling: unzips the AARs' classes into target/classes, links all resources
# with Debian's aapt into the apk that Robolectric loads, and compiles the libraries' R classes.
set -e
cd target
rm -rf aar-x gen && mkdir -p classes gen aar-x
for a in aar/*.aar; do
  n=aar-x/$(basename "$a" .aar)
  unzip -qo "$a" classes.jar 'res/*' -d "$n" || true
  unzip -qo "$n/classes.jar" -d classes
  if [ -d "$n/res" ]; then res="$res -S $n/res"; fi
done
# aapt 10 takes neither <id name=…/> nor android:lStar.
find aar-x -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' {} +
aapt package -f -m --auto-add-overlay -0 tflite -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -A ../stubs/assets -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.ap_
for p in androidx.compose.ui androidx.core androidx.lifecycle.runtime androidx.savedstate androidx.customview.poolingcontainer; do
  mkdir -p "gen/${p//.//}"
  sed "s/^package .*;/package $p;/" gen/org/rendavik/voiceinput/R.java > "gen/${p//.//}/R.java"
done
javac -nowarn -d classes $(find gen -name R.java)
