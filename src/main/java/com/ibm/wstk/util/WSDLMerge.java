package com.ibm.wstk.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Types;
import javax.wsdl.extensions.ExtensibilityElement;

/**
 * Title: WSDLMerge folds every imported WSDL definition into the
 * definition that imports it.
 * Description: After the merge the definition stands alone: it holds
 * the namespaces, types, messages, port types, bindings and services of
 * all the definitions it imported, directly or in turn, and no imports.
 */

public class WSDLMerge {

  /**
   * Merges all the imports of def into def and removes them.
   * @param def Definition read with its imports
   */
  public static void WSDLMerge(Definition def) {
    List theImports = new ArrayList();
    Iterator lists = def.getImports().values().iterator();
    while (lists.hasNext()) {
      theImports.addAll((List) lists.next());
    }

    Iterator it = theImports.iterator();
    while (it.hasNext()) {
      Import imp = (Import) it.next();
      Definition imported = imp.getDefinition();
      def.removeImport(imp);
      if (imported == null || imported == def) {
        continue;
      }
      // Imports of the imported definition are merged into it first.
      WSDLMerge(imported);

      Iterator ns = imported.getNamespaces().entrySet().iterator();
      while (ns.hasNext()) {
        Map.Entry e = (Map.Entry) ns.next();
        String prefix = (String) e.getKey();
        if (def.getPrefix((String) e.getValue()) == null) {
          // A prefix taken for another namespace gets a number appended.
          String p = prefix;
          for (int n = 1; def.getNamespace(p) != null; n++) {
            p = prefix + n;
          }
          def.addNamespace(p, (String) e.getValue());
        }
      }

      Types theTypes = imported.getTypes();
      if (theTypes != null) {
        if (def.getTypes() == null) {
          def.setTypes(def.createTypes());
        }
        Iterator el = theTypes.getExtensibilityElements().iterator();
        while (el.hasNext()) {
          def.getTypes().addExtensibilityElement((ExtensibilityElement) el.next());
        }
      }

      def.getMessages().putAll(imported.getMessages());
      def.getPortTypes().putAll(imported.getPortTypes());
      def.getBindings().putAll(imported.getBindings());
      def.getServices().putAll(imported.getServices());
    }
  }

} // class WSDLMerge
