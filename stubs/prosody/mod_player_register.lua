-- Stand-in for the player maker's registration service (not the real one), a module for Debian's
-- prosody: answers the player's in-band registration (iq set jabber:iq:register with a serialid
-- field, sent by RegUser and LoginCloudThread) before mod_register does. The account is named by
-- the serialid (else the username, else the name; XEP-0106 escaped) and gets a new password when
-- none is given. The answer's <serialid/> is that account, which the player saves as its XMPP user
-- and player id, <username/> its name (AppConfig.SetUser), <password/> the account's password.
-- An account made here is taken again (renamed, new password) only by the same serialid; errors
-- come back as <error/> inside the query, where the player reads them. A cloud login (type cloud)
-- must name an existing account of this server with its password (prosodyctl register ...).
local st = require "util.stanza";
local usermanager = require "core.usermanager";
local nodeprep = require "util.encodings".stringprep.nodeprep;
local jid_escape = require "util.jid".escape;
local new_password = require "util.id".medium;

local serials = module:open_store("player_serialid");

local function refuse(session, stanza, condition, text)
	session.send(st.error_reply(stanza, "cancel", condition, text):up()
		:tag("query", { xmlns = "jabber:iq:register" }):text_tag("error", text));
	return true;
end

module:hook("stanza/iq/jabber:iq:register:query", function(event)
	local session, stanza = event.origin, event.stanza;
	local query = stanza.tags[1];
	local serialid = query:get_child_text("serialid");
	if stanza.attr.type ~= "set" or not serialid then return; end -- not the player's: mod_register answers
	local name = query:get_child_text("username") or "";
	if query:get_child_text("type") == "cloud"
		and not usermanager.test_password(nodeprep(jid_escape(name)) or "", module.host, query:get_child_text("password") or "") then
		return refuse(session, stanza, "not-authorized", "Wrong account or password");
	end
	if name == "" then name = query:get_child_text("name") or ""; end
	local given = serialid ~= "" and serialid or name;
	local account, host = nodeprep(jid_escape(given), true), module.host;
	if not account or account == "" then
		return refuse(session, stanza, "not-acceptable", "No valid account name");
	end
	local exists = usermanager.user_exists(account, host);
	if exists and (serials:get(account) or {}).serialid ~= serialid then
		return refuse(session, stanza, "conflict", "The account belongs to another player");
	end
	local password = query:get_child_text("password") or "";
	if password == "" then password = new_password(); end
	local ok, err = (exists and usermanager.set_password or usermanager.create_user)(account, password, host);
	if not ok or not serials:set(account, { serialid = serialid }) then
		return refuse(session, stanza, "internal-server-error", tostring(err or "Could not save the account"));
	end
	module:log("info", "Player account %s: %s@%s named %q", exists and "renewed" or "created", account, host, name);
	session.send(st.reply(stanza):tag("query", { xmlns = "jabber:iq:register" })
		:text_tag("username", name ~= "" and name or account):text_tag("password", password)
		:text_tag("serialid", account));
	return true;
end, 10);
