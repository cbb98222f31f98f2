-- Prosody (Debian's XMPP server) configuration for the player's task server on this machine:
-- loopback only, TLS with the certificate target/prosody/127.0.0.1.crt and .key (README),
-- in-band registration on, runs in the foreground as root.
-- mod_player_register (beside this file) answers the player's own registration IQ.
-- Start it from the project root:  mkdir -p target/prosody && prosody --config stubs/prosody/prosody.cfg.lua
-- Accounts:  prosodyctl --config stubs/prosody/prosody.cfg.lua register <user> 127.0.0.1 <password>
daemonize = false
run_as_root = true
pidfile = "target/prosody/prosody.pid"
data_path = "target/prosody"
certificates = "../../target/prosody"

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_disabled = { "posix", "s2s" }
plugin_paths = { "../../stubs/prosody" } -- prosody reads it from data_path
modules_enabled = { "roster", "tls", "saslauth", "legacyauth", "disco", "ping", "register", "player_register" }

allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
log = { info = "*console" }

VirtualHost "127.0.0.1"
