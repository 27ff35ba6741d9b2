#!/bin/bash
# bash run.sh test   builds the app and runs its tests under Robolectric
# bash run.sh start  launches the app's main screen under Robolectric, prints it, writes target/start.png
set -euo pipefail
cd "$(dirname "$0")"
case "${1:-test}" in
  test)  mvn -B test ;;
  start) mvn -B -q test -Dtest=StartHost -Dsurefire.failIfNoSpecifiedTests=false ;;
  *) echo "usage: bash run.sh test|start" >&2; exit 2 ;;
esac
