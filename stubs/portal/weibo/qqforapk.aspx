<!DOCTYPE html>
<!-- Stand-in for the cloud portal's QQ and Sina sign-in pages (a sign-in service); not the real one.
     Serve with stubs/java/server/FileServer.java stubs/portal. Signing in redirects to
     RegCloudActivity.DIRECT_URL with the u_id, username and access_token that the player reads. -->
<html><body>
<form onsubmit="var n = encodeURIComponent(this.username.value);
  location.href = 'http://www.cloud-portal.example/Weibo/oauth2.htm?u_id=' + n + '&username=' + n
    + '&access_token=' + Math.random().toString(16).slice(2); return false;">
<input name="username" placeholder="user name"> <input type="submit" value="Sign in">
</form>
</body></html>
