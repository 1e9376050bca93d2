package ${package}.bo;

import org.melvilin.db.bo.BaseBo;

/**
 * ${class}
 */
public class ${class} extends BaseBo {
	
<#list properties as p>
	private ${p.javaType} ${p.attrName};
</#list>
	public ${class}(){
		
	}
<#list properties as p>
	public ${p.javaType} get${p.attrName?cap_first}() {
		return ${p.attrName};
	}
	public void set${p.attrName?cap_first}(${p.javaType} ${p.attrName}) {
		this.${p.attrName} = ${p.attrName};
	}
</#list>
	@Override
	public String getChangeInfo(BaseBo arg0) {
		return null;
	}
	@Override
	public String toJsonString() {
		return null;
	}
	@Override
	public String toXmlString() {
		return null;
	}
}
