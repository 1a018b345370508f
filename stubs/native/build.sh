#!/usr/bin/env bash
# Builds the JNI stand-ins (every *.c here) into stubs/native/target/lib<Name>.so.
set -e
cd "$(dirname "$0")"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target
for src in *.c; do
	[ -e "$src" ] || continue
	gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "target/lib${src%.c}.so" "$src"
done
