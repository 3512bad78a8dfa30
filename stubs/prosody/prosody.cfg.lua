-- Stands in for the chat server the app logs into after its login (Openfire in production; the app
-- names its host in tellenix.utils.Common_SMACK). Debian's prosody with this file serves the domain
-- "imserverpc" on loopback, lets clients create their own accounts (XEP-0077) and log in without
-- TLS with jabber:iq:auth (legacyauth), as Smack 3.2.1 in the app does. Paths are relative to the
-- project root, where it is started:
--   prosody --config stubs/prosody/prosody.cfg.lua -F
-- (.ci/run and stubs/java/stubs/xmpp/XmppServer.java start it so; the app finds it through the
-- settings mhp.xmpp.host=127.0.0.1 and mhp.xmpp.port, 15222 unless the environment's
-- MHP_XMPP_PORT says otherwise.)
run_as_root = true
interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_MHP_XMPP_PORT) or 15222 }
modules_enabled = { "roster"; "saslauth"; "legacyauth"; "disco"; "register"; "offline"; "ping"; "posix" }
modules_disabled = { "s2s"; "tls" }
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
certificates = "." -- no certificates: TLS is off
data_path = "target/prosody"
pidfile = "prosody.pid" -- in data_path
log = { info = "target/prosody/prosody.log" }

VirtualHost "imserverpc"
