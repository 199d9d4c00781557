<?xml version="1.0" encoding="UTF-8"?>
<!--
  wsdl2html.xsl - turns the file list that Core transforms
  (<wsdlfilelist><entry filename="..."/>...</wsdlfilelist>) into one HTML page.
  The page goes to $outputDir/index.html through Xalan's redirect extension,
  and to the direct result as well.
-->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:wsdl="http://schemas.xmlsoap.org/wsdl/"
    xmlns:redirect="http://xml.apache.org/xalan/redirect"
    extension-element-prefixes="redirect"
    exclude-result-prefixes="wsdl">

  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <!-- Both are set by Core; outputDir ends with "/". -->
  <xsl:param name="outputDir"/>
  <xsl:param name="docTitle" select="'Generated WSDL Documentation'"/>

  <xsl:template match="/">
    <xsl:variable name="page">
      <xsl:call-template name="page"/>
    </xsl:variable>
    <redirect:write file="{$outputDir}index.html">
      <xsl:copy-of select="$page"/>
    </redirect:write>
    <xsl:copy-of select="$page"/>
  </xsl:template>

  <xsl:template name="page">
    <html>
      <head><title><xsl:value-of select="$docTitle"/></title></head>
      <body>
        <img src="images/logo.gif" alt=""/>
        <h1><xsl:value-of select="$docTitle"/></h1>
        <xsl:for-each select="/wsdlfilelist/entry">
          <xsl:message>Documenting <xsl:value-of select="@filename"/></xsl:message>
          <xsl:apply-templates select="document(@filename)/wsdl:definitions"/>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="wsdl:definitions">
    <hr/>
    <h2><xsl:value-of select="@name"/></h2>
    <p>Target namespace: <xsl:value-of select="@targetNamespace"/></p>
    <p><xsl:value-of select="wsdl:documentation"/></p>

    <xsl:if test="wsdl:service">
      <h3>Services</h3>
      <xsl:for-each select="wsdl:service">
        <h4><xsl:value-of select="@name"/></h4>
        <p><xsl:value-of select="wsdl:documentation"/></p>
        <ul>
          <xsl:for-each select="wsdl:port">
            <li>Port <b><xsl:value-of select="@name"/></b>,
              binding <xsl:value-of select="@binding"/>,
              address <xsl:value-of select="*[local-name()='address']/@location"/></li>
          </xsl:for-each>
        </ul>
      </xsl:for-each>
    </xsl:if>

    <xsl:if test="wsdl:portType">
      <h3>Port types</h3>
      <xsl:for-each select="wsdl:portType">
        <h4><xsl:value-of select="@name"/></h4>
        <ul>
          <xsl:for-each select="wsdl:operation">
            <li>Operation <b><xsl:value-of select="@name"/></b>
              <xsl:for-each select="wsdl:input|wsdl:output|wsdl:fault">
                <br/><xsl:value-of select="local-name()"/>: <xsl:value-of select="@message"/>
              </xsl:for-each>
              <p><xsl:value-of select="wsdl:documentation"/></p>
            </li>
          </xsl:for-each>
        </ul>
      </xsl:for-each>
    </xsl:if>

    <xsl:if test="wsdl:binding">
      <h3>Bindings</h3>
      <xsl:for-each select="wsdl:binding">
        <h4><xsl:value-of select="@name"/></h4>
        <p>Port type <xsl:value-of select="@type"/>,
          style <xsl:value-of select="*[local-name()='binding']/@style"/>,
          transport <xsl:value-of select="*[local-name()='binding']/@transport"/></p>
        <ul>
          <xsl:for-each select="wsdl:operation">
            <li>Operation <b><xsl:value-of select="@name"/></b>,
              soapAction <xsl:value-of select="*[local-name()='operation']/@soapAction"/></li>
          </xsl:for-each>
        </ul>
      </xsl:for-each>
    </xsl:if>

    <xsl:if test="wsdl:message">
      <h3>Messages</h3>
      <xsl:for-each select="wsdl:message">
        <h4><xsl:value-of select="@name"/></h4>
        <ul>
          <xsl:for-each select="wsdl:part">
            <li>Part <b><xsl:value-of select="@name"/></b>:
              <xsl:value-of select="@element|@type"/></li>
          </xsl:for-each>
        </ul>
      </xsl:for-each>
    </xsl:if>

    <xsl:if test="wsdl:types/*/*[@name]">
      <h3>Types</h3>
      <ul>
        <xsl:for-each select="wsdl:types/*/*[@name]">
          <li><xsl:value-of select="local-name()"/><xsl:text> </xsl:text>
            <b><xsl:value-of select="@name"/></b></li>
        </xsl:for-each>
      </ul>
    </xsl:if>
  </xsl:template>

</xsl:stylesheet>
