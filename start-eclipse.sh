#!/usr/bin/env bash
# Starts the Eclipse IDE that the build materialized (product/), with both plug-ins installed.
# Usage: bash start-eclipse.sh [WORKSPACE] [more Eclipse arguments]   (WORKSPACE defaults to ~/welmera-workspace)
set -e
here=$(cd "$(dirname "$0")" && pwd)
case $(uname -m) in aarch64|arm64) arch=aarch64 ;; *) arch=x86_64 ;; esac
ide="$here/product/target/products/welmera.ide/linux/gtk/$arch"
[ -d "$ide" ] || { echo "No IDE in $ide: build it first (see README.md)" >&2; exit 1; }
workspace=${1:-$HOME/welmera-workspace}
[ $# -gt 0 ] && shift
cd "$ide"
exec java -jar plugins/org.eclipse.equinox.launcher_*.jar -data "$workspace" "$@"
