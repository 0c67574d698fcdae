// Stand-in for the host's relocated copy of Johnzon's JSON-B provider: hands on to Johnzon.
package com.onwbp.org.apache.johnzon.jsonb;

public class JohnzonProvider extends org.apache.johnzon.jsonb.JohnzonProvider
{
}
