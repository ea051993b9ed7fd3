#!/usr/bin/env bash
# Starts the phone's launcher (stubs/phone/Launcher.java) on the built app: it boots the app and reads
# commands from standard input, or from the file given as the first argument. Build first: mvn -B test-compile
# java.io is opened to Robolectric, which takes over a closed file descriptor's field (ParcelFileDescriptor.close).
cd "$(dirname "$0")/.."
exec java -Xmx3g -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "android/target/classes:android/target/test-classes:$(cat android/target/phone.classpath)" phone.Launcher "$@"
