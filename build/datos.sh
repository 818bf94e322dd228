#!/usr/bin/env bash
# Builds com/lordavex/install/datos.zip, the empty company database that Fref809.creaEmpresa
# unpacks for a new company: the program's own installer (CrearDatosDeInstalador: InstallTablas,
# InstallDatos, InstallMenus) runs in console mode in a scratch folder, and the Derby database it
# makes is zipped into the classes. Usage: datos.sh CLASSPATH CLASSES_DIR (the pom calls it).
set -euo pipefail
cp="$1"
zip="$(cd "$2" && pwd)/com/lordavex/install/datos.zip"
# Rebuilt only when a class is newer than the zip.
if [ -f "$zip" ] && [ -z "$(find "$2" -name '*.class' -newer "$zip" -print -quit)" ]; then exit 0; fi
work=$(mktemp -d); pid=
trap 'kill $pid 2>/dev/null || true; cp "$work/install.log" "${TMPDIR:-/tmp}/datos-install.log" 2>/dev/null; rm -rf "$work"' EXIT
cd "$work"
printf 'TIPO_DB=derby\nNUM_EMP=01\nCONSOLA=SI\nPROG_INI=com.lordavex.install.CrearDatosDeInstalador\n' > sucursal.conf
: > install.log
java -Djava.awt.headless=true -cp "$cp" com.lordavex.Init > install.log 2>&1 &
pid=$!
until grep -q "La Base de Datos se creo correctamente." install.log; do
    if ! kill -0 $pid 2>/dev/null; then cat install.log; echo "datos.sh: el instalador terminó sin crear la base" >&2; exit 1; fi
    sleep 1
done
kill $pid; wait $pid 2>/dev/null || true
rm -f "$zip"; mkdir -p "$(dirname "$zip")"
(cd datosInstall/lordavex && zip -qr "$zip" . -x "*.lck")
