#!/usr/bin/env bash
# Starts PostgreSQL 15 and the local Parse Server, seeds the reference rows, runs the command it is
# given, then stops both. Usage: stubs/parse-server/run.sh COMMAND [ARG...]
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
pg_lsclusters -h | grep -q '^15 *main' || pg_createcluster 15 main
pg_ctlcluster 15 main start 2>/dev/null || true
psql_admin() { su postgres -c "psql -qtAc \"$1\""; }
[ "$(psql_admin "select 1 from pg_roles where rolname = 'ecancer'")" = 1 ] ||
  psql_admin "create role ecancer login password 'ecancer'"
[ "$(psql_admin "select 1 from pg_database where datname = 'ecancer'")" = 1 ] ||
  psql_admin "create database ecancer owner ecancer"
[ -d "$here/node_modules" ] || (cd "$here" && npm ci --no-audit --no-fund)
node "$here/server.js" > "$here/server.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null; pg_ctlcluster 15 main stop' EXIT
for _ in $(seq 90); do
  curl -sf http://localhost:1337/parse/health > /dev/null && break
  kill -0 $server 2>/dev/null || { cat "$here/server.log"; exit 1; }
  sleep 1
done
node "$here/seed.js"
"$@"
