#!/bin/bash
# Starts the stand-in for the app's backend in the foreground: bash stubs/server/run.sh [port]
set -e
ROOT="$(cd "$(dirname "$0")/../.." && pwd)"
port="${1:-8080}"
out="$ROOT/target/server-build"
mvn -q -f "$ROOT/pom.xml" -Dbuild.dir="$out" test-compile
gson="$(ls "$HOME"/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar)"
exec java -cp "$out/test-classes:$gson" emson.Server "$port"
