<?xml version="1.0" encoding="UTF-8"?>
<mapping class="${package}.bo.${class}" type="${mapType}" pks="${pks}" baseTable="${tableName}" baseTableZh="${tableName}">
	<sql><![CDATA[${sql}]]></sql>
	<attrList>
<#list properties as p>
		<attr name="${p.attrName}" col="${p.colName}" type="${p.colType}" title="${p.zhName}" ddlFlg="${p.ddlFlg}"/>
</#list>
	</attrList>
</mapping>
