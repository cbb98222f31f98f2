/*
 * Login request and response fields, all public and mutable.
 */
package com.dalrafen.Data;

public class LoginData {
	  public String uid;
	    public String userName;
	    public String pwd;
	    public String token;
	    public String type;
	    public String result;
	    public String name;
	    public String xmppHost;
	    public String serialid;
		/**
		 * xmppHost and serialid are not set here and stay null; type starts as "cloud".
		 */
		public LoginData() {
			super();
			uid="";
		    userName="";
		    pwd="";
		    token="";
		    type="cloud";
		    result="";
		    name="";
		}
	
}
