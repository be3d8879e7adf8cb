#!/usr/bin/env bash
# Stand-in for the update server, which cannot be had here: Python's static http.server on
# localhost serving www/update.xls, an update workbook with the sheets Country, City, Inverter and
# Panel in the layout that PoiManager reads. The program finds it through the system property
# shinedesign.update.url (start.sh passes http://127.0.0.1:8765/update.xls by default).
# Usage: stubs/update-server/start.sh [port]
cd "$(dirname "$0")/www"
exec python3 -m http.server "${1:-8765}" --bind 127.0.0.1
