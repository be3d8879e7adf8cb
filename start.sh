#!/usr/bin/env bash
# Starts the program: builds it when target/ has no build yet, writes target/app/configuration/config.ini
# for Equinox's launcher and runs the workbench in target/run, the working directory where the
# program keeps db/, Projects/ and Temp/. A new run folder gets the starting database data/db.
# The update server's address is the system property shinedesign.update.url
# (environment SHINEDESIGN_UPDATE_URL, default http://127.0.0.1:8765/update.xls).
set -euo pipefail
cd "$(dirname "$0")"
if [ -z "${DISPLAY:-}" ]; then exec xvfb-run -a "$0" "$@"; fi
root=$(pwd)
bundle=$(ls target/com.callaren.shinedesign-*.jar 2>/dev/null | head -1 || true)
if [ -z "$bundle" ] || [ ! -d target/plugins ]; then
  mvn -q -B package -DskipTests
  bundle=$(ls target/com.callaren.shinedesign-*.jar | head -1)
fi
app=$root/target/app
run=$root/target/run
mkdir -p "$app/configuration" "$run"
if [ ! -e "$run/db/Data.script" ]; then mkdir -p "$run/db"; cp data/db/Data.script "$run/db/"; fi

bundles=""
for jar in "$root"/target/plugins/*.jar "$root/$bundle"; do
  case "$(basename "$jar")" in org.eclipse.osgi-*|org.eclipse.equinox.launcher-*) continue;; esac
  manifest=$(unzip -p "$jar" META-INF/MANIFEST.MF 2>/dev/null || true)
  grep -q '^Bundle-SymbolicName' <<<"$manifest" || continue
  case "$(basename "$jar")" in
    org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) level="@2:start";;
    org.eclipse.core.runtime-*) level="@start";;
    *) level="";;
  esac
  bundles="$bundles${bundles:+,}reference:file:$jar$level"
done
cat > "$app/configuration/config.ini" <<INI
osgi.framework=file:$(ls "$root"/target/plugins/org.eclipse.osgi-*.jar)
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
osgi.clean=true
eclipse.application=com.callaren.shinedesign.application
eclipse.product=com.callaren.shinedesign.product
INI

cd "$run"
exec java -Dshinedesign.update.url="${SHINEDESIGN_UPDATE_URL:-http://127.0.0.1:8765/update.xls}" \
  -jar "$(ls "$root"/target/plugins/org.eclipse.equinox.launcher-*.jar)" \
  -install "$app" -configuration "$app/configuration" -data "$app/workspace" \
  -consoleLog -clearPersistedState "$@"
