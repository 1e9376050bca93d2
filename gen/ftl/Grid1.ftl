var ${class}Grid = [
<#list properties as p>
	{header:"${p.zhName}",dataIndex:"${p.attrName}"}<#if p_has_next>,</#if>
</#list>
];
