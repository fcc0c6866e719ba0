#!/usr/bin/env bash
# Sets up the XMPP server of the PBX stand-in: installs Debian's prosody, writes its config,
# registers the accounts that the stand-in's data file names and starts it on 127.0.0.1:5222.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
data=${PBX_DATA:-$here/src/main/resources/pbx.properties}
dir=${PROSODY_DIR:-/tmp/bravaria-prosody}
value() { sed -n "s/^$1=//p" "$data" | head -n 1; }

command -v prosody >/dev/null || { apt-get update -qq && apt-get install -y -qq prosody >/dev/null; }
mkdir -p "$dir/data"
cat > "$dir/prosody.cfg.lua" <<CFG
run_as_root = true
data_path = "$dir/data"
pidfile = "$dir/prosody.pid"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "posix"; }
modules_disabled = { "s2s" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
log = { info = "$dir/prosody.log" }
VirtualHost "localhost"
CFG
# a prosody that already runs keeps its own config: register the accounts in its data
cfg=$(pgrep -af 'bin/prosody --config' | sed -n 's/.* --config \([^ ]*\).*/\1/p' | head -n 1 || true)
cfg=${cfg:-$dir/prosody.cfg.lua}
register() { prosodyctl --config "$cfg" register "$1" localhost "$2" >/dev/null; }
register "$(value xmpp.user)" "$(value xmpp.password)"
for login in $(value users | tr ',' ' '); do
    register "UCI-$login" "$(value "user.$login.password")"
done
if ! (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
    prosody --config "$dir/prosody.cfg.lua" -F >/dev/null 2>&1 &
    for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && break; sleep 0.2; done
fi
echo "prosody answers on 127.0.0.1:5222"
