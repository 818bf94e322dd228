/*
 * Builds the version 3.1 Carta Porte (transport waybill) complement of an invoice from a Porte
 * record and its invoice lines. It then emits the complement twice: as fields for the
 * comprobante's chain and as XML nodes. The constructor gathers all the data. It loads the
 * vehicle, origin branch, fiscal record, destination customer, postal codes and operator, and
 * fills a single CartaPorteTxt with an origin, a destination, one goods item per line and one
 * transport figure. creaCadena and creaXML only read that object, walking the same fields in
 * nearly the same order. The per-concept hooks are left empty, so nothing is added at concept
 * level.
 */
package com.dradero.cfdi.cartaporte;

import com.dradero.campos.Numero;
import com.dradero.cfdi.Cfd1TxtV40;
import com.dradero.cfdi.CfdiInitV40;
import com.dradero.cfdi.CreaComprobanteV40;
import com.dradero.cfdi.CreaComprobanteXMLv40;
import com.dradero.cfdi.IComplementoV40;
import com.dradero.cfdi.cartaporte.fd.CodigoPostal;
import com.dradero.cfdi.cartaporte.fd.Operador;
import com.dradero.cfdi.cartaporte.fd.Sucursal;
import com.dradero.cfdi.cartaporte.fd.Vehiculo;
import com.dradero.cfdi.fd.Fiscales;
import com.dradero.cfdi.ventas.fd.CatUnid;
import com.dradero.util.RegFacmes1;
import com.lordavex.fd.Clientes;

import java.util.ArrayList;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * One instance holds one waybill, because every value is fixed when it is constructed and nothing
 * here changes it afterwards.
 */
public class CartaPorteComplementoV3 implements IComplementoV40
{
    /**
     * Written only by the constructor in this class; creaCadena, creaXML and their helpers here
     * only read from it.
     */
    private CartaPorteTxt cartaPorteTxt = new CartaPorteTxt();
	
	/**
	 * Both arguments must be non-null: xPorte is dereferenced right away and the for-each over
	 * vRegistros would throw on null. An empty vRegistros still builds a waybill, with no goods
	 * items and a count of 0.
	 */
	public CartaPorteComplementoV3(Porte xPorte, ArrayList<RegFacmes1> vRegistros)
	{
		// Inicializar los datos de Carta Porte
		this.cartaPorteTxt.Version.setDato("3.1");
		this.cartaPorteTxt.TranspInternac.setDato("No");
		UUID identifi = UUID.randomUUID();
		String id = identifi.toString();
		// A UUID string is 36 characters, so dropping its first 3 and prefixing "CCC" keeps the
		// identifier at 36. Each construction therefore gets a new IdCCP.
		cartaPorteTxt.IdCCP.setDato("CCC" + id.substring(3)); 	
        // The same porDist feeds both the total distance and the destination's distance, so the
        // two values agree for this single-leg route.
        cartaPorteTxt.TotalDistRec.setDato(xPorte.porDist); 	
        cartaPorteTxt.DistanciaRecorrida.setDato(xPorte.porDist); 
        // The timestamp is the date, a "T", then the time with ":00" seconds appended; a time of
        // "08:30" becomes "08:30:00". This assumes the stored time carries hours and minutes only.
        cartaPorteTxt.ubicacionOr.FechaHoraSalidaLlegada.setDato(xPorte.porFecSal.getDato() + "T" + xPorte.porHorSal.getDato() + ":00");
        cartaPorteTxt.ubicacionDe.FechaHoraSalidaLlegada.setDato(xPorte.porFecLleg.getDato() + "T" + xPorte.porHorLleg.getDato() + ":00");
        
        // Datos del vehículo
        Vehiculo vehiculo = new Vehiculo();
        vehiculo.vehiNum.setDato(xPorte.porVehi);
        // The key is set before leeRandom and the vehicle fields are copied only after it.
        // Swapping these steps would copy whatever the fields held before the call.
        vehiculo.leeRandom();
        cartaPorteTxt.PermSCT.setDato(vehiculo.vehiTipoPerm); 	
        cartaPorteTxt.NumPermisoSCT.setDato(vehiculo.vehiNumPerm);
        cartaPorteTxt.ConfigVehicular.setDato(vehiculo.vehiTipo);
        cartaPorteTxt.PesoBrutoVehicular.setDato(vehiculo.vehiPesoBruto);
        cartaPorteTxt.PlacaVM.setDato(vehiculo.vehiPlaca);
        cartaPorteTxt.AnioModeloVM.setDato(vehiculo.vehiModelo); 
        cartaPorteTxt.AseguraRespCivil.setDato(vehiculo.vehiAsegura);
        cartaPorteTxt.PolizaRespCivil.setDato(vehiculo.vehiPoliza); 	
        
        // Datos de la sucursal de origen
        Sucursal sucursal = new Sucursal();
        sucursal.sucNum.setDato(xPorte.porOrigen);
        sucursal.leeRandom();
        cartaPorteTxt.ubicacionOr.Calle.setDato(sucursal.sucCalle);
		cartaPorteTxt.ubicacionOr.NumeroExterior.setDato(sucursal.sucNumExt);
		cartaPorteTxt.ubicacionOr.NumeroInterior.setDato(sucursal.sucNumInt);
		cartaPorteTxt.ubicacionOr.Colonia.setDato(sucursal.sucCol);
		cartaPorteTxt.ubicacionOr.Referencia.setDato(sucursal.sucRefer);
		// This one CodigoPostal object is reused for the origin, the destination and the operator.
		// Each time, the postal code is set and leeRandom is called again before Estado, Municipio
		// and Localidad are read. Those values must be copied out before the next reuse overwrites
		// them.
		CodigoPostal regCP = new CodigoPostal();
		regCP.codPosCP.setDato(sucursal.sucCP);
		regCP.leeRandom();
		cartaPorteTxt.ubicacionOr.Estado.setDato(regCP.codPosEdo);
		cartaPorteTxt.ubicacionOr.Municipio.setDato(regCP.codPosMun);
		cartaPorteTxt.ubicacionOr.Localidad.setDato(regCP.codPosLoc);
		// The country is fixed to "MEX" here and for the destination and operator addresses,
		// whatever the records contain.
		cartaPorteTxt.ubicacionOr.Pais.setDato("MEX");
		cartaPorteTxt.ubicacionOr.CodigoPostal.setDato(sucursal.sucCP);
		cartaPorteTxt.ubicacionOr.TipoUbicacion.setDato("Origen");
		
		// Datos fiscales del emisor
		Fiscales regFis = new Fiscales();
		// Always record number 1, whatever the Porte, so the origin RFC does not depend on the
		// branch.
		regFis.fisNum.setDato(1);
		regFis.leeRandom();
		cartaPorteTxt.ubicacionOr.RFCRemitenteDestinatario.setDato(regFis.fisReg);
        
		// Datos de destino
        Clientes cliente = new Clientes();
        cliente.cliNum.setDato(xPorte.porCli);
        cliente.leeRandom();
        cartaPorteTxt.ubicacionDe.Calle.setDato(cliente.cliEnCalle);
		cartaPorteTxt.ubicacionDe.NumeroExterior.setDato(cliente.cliEnNumExt);
		cartaPorteTxt.ubicacionDe.NumeroInterior.setDato(cliente.cliEnNumInt);
		cartaPorteTxt.ubicacionDe.Colonia.setDato(cliente.cliEnCol);
		cartaPorteTxt.ubicacionDe.Referencia.setDato(cliente.cliEnRefer);
		// Reuses regCP: the origin's values were already copied above, so overwriting the lookup
		// fields is harmless here.
		regCP.codPosCP.setDato(cliente.cliEnCP);
		regCP.leeRandom();
		cartaPorteTxt.ubicacionDe.Estado.setDato(regCP.codPosEdo);
		cartaPorteTxt.ubicacionDe.Municipio.setDato(regCP.codPosMun);
		cartaPorteTxt.ubicacionDe.Localidad.setDato(regCP.codPosLoc);
		cartaPorteTxt.ubicacionDe.Pais.setDato("MEX");
		cartaPorteTxt.ubicacionDe.CodigoPostal.setDato(cliente.cliEnCP);
		cartaPorteTxt.ubicacionDe.TipoUbicacion.setDato("Destino");
		// The destination RFC comes from the customer record, while the origin RFC came from the
		// fiscal record.
		cartaPorteTxt.ubicacionDe.RFCRemitenteDestinatario.setDato(cliente.cliReg);
		
        // Datos resumen de la mercancia
        cartaPorteTxt.mercancias = new ArrayList<Mercancia>();
		// The catalog object is shared across loop iterations. Each pass sets catUUni and reads
		// again, so later lines never see an earlier line's unit unless the read leaves the fields
		// unchanged.
		CatUnid catUnidad = new CatUnid();
		// totPeso and totCantidad are scratch values overwritten for every line, while
		// totPesoGlobal accumulates across lines. The patterns give three decimals for weights and
		// two for quantities.
		Numero totPeso = new Numero("#####0.000");
		Numero totPesoGlobal = new Numero("#####0.000");
		Numero totCantidad = new Numero("####0.00");
		Numero totImporte = new Numero("######0.00");
		String unid;
		for (RegFacmes1 reg: vRegistros)
		{
			Mercancia item = new Mercancia();
			item.BienesTransp.setDato(reg.cveSAT);
			item.Descripcion.setDato(reg.descripcion);
			item.Cantidad.setDato(reg.cantidad);
			catUnidad.catUUni.setDato(reg.unidad);
			// When the unit lookup reports failure, the item falls back to the code "H87" with the
			// description "PIEZA".
			if (!catUnidad.leeRandom())
			{
				catUnidad.catUSAT.setDato("H87");
				catUnidad.catUDes.setDato("PIEZA");
			}
			// The same fallback also applies when isInicializado is true for either catalog field,
			// so both fields are always set as a pair.
			if (catUnidad.catUSAT.isInicializado() || catUnidad.catUDes.isInicializado())
			{
				catUnidad.catUSAT.setDato("H87");
				catUnidad.catUDes.setDato("PIEZA");
			}
			unid = catUnidad.catUDes.getDato();
			// The unit description is cut to its first 20 characters; a 25-character description
			// keeps only characters 0 to 19.
			if (unid.length() > 20)
				unid = unid.substring(0,20);
			item.ClaveUnidad.setDato(catUnidad.catUSAT);
			item.Unidad.setDato(unid);
			totPeso.setDato(reg.peso);
			totCantidad.setDato(reg.cantidad);
			// Line weight is unit weight times quantity. For example, peso 2.5 with cantidad 4
			// gives 10.000. A second line of 1.5 × 2 adds 3.000, so totPesoGlobal reaches 13.000
			// after both.
			totPeso.setDato(totPeso.multiply(totCantidad));
			item.PesoEnKg.setDato(totPeso);
			totPesoGlobal.setDato(totPesoGlobal.add(totPeso));
			totImporte.setDato(reg.precioCapturado);
			totImporte.setDato(totImporte.multiply(totCantidad));
			cartaPorteTxt.mercancias.add(item);
		}		            
        
		// Counts the input records. Each record adds exactly one Mercancia, so this equals the
		// size of the mercancias list.
		cartaPorteTxt.NumTotalMercancias.setDato(Integer.toString(vRegistros.size()));
        cartaPorteTxt.PesoBrutoTotal.setDato(totPesoGlobal); 
        cartaPorteTxt.UnidadPeso.setDato("KGM"); 	
        
        // Datos del operador
        Operador operador = new Operador();
        operador.opeNum.setDato(xPorte.porOper);
        operador.leeRandom();
        
		// A single transport figure is filled, taken entirely from the operator record.
		cartaPorteTxt.TipoFigura.setDato("01"); 	
		cartaPorteTxt.RFCFigura.setDato(operador.opeRFC); 	
		cartaPorteTxt.NumLicencia.setDato(operador.opeLic); 	
		cartaPorteTxt.NombreFigura.setDato(operador.opeNom); 
		
        cartaPorteTxt.Calle.setDato(operador.opeCalle); 	
        cartaPorteTxt.NumeroExterior.setDato(operador.opeNumExt); 	
        cartaPorteTxt.NumeroInterior.setDato(operador.opeNumInt); 	
        cartaPorteTxt.Colonia.setDato(operador.opeCol); 	
        // The last reuse of regCP: the operator's postal code drives Localidad, Municipio and
        // Estado for the figure's address.
        regCP.codPosCP.setDato(operador.opeCP);
        regCP.leeRandom();
        cartaPorteTxt.Localidad.setDato(regCP.codPosLoc); 	
        cartaPorteTxt.Referencia.setDato(operador.opeRefer); 	
        cartaPorteTxt.Municipio.setDato(regCP.codPosMun); 	
        cartaPorteTxt.Estado.setDato(regCP.codPosEdo); 	
        cartaPorteTxt.CodigoPostal.setDato(operador.opeCP); 	
        cartaPorteTxt.Pais.setDato("MEX"); 	
	}

	/**
	 * Does nothing, since every value is already set by the constructor.
	 */
	@Override
	public void creaInit() 
	{}

	@Override
	public void creaInitDetalle(CfdiInitV40 cfdiInit, Cfd1TxtV40 Cfd1Txt, RegFacmes1 regFac) 
	{}

	/**
	 * The arguments reach arma in a fixed sequence: general data, then origin, then destination
	 * with DistanciaRecorrida after its date, then totals. Per-item calls come next, followed by
	 * vehicle and operator data. Reordering arguments here changes what arma receives,
	 * independently of the XML order.
	 */
	@Override
	public void creaCadena(CreaComprobanteV40 comprobante) 
	{
		comprobante.arma(cartaPorteTxt.Version,cartaPorteTxt.IdCCP,cartaPorteTxt.TranspInternac,cartaPorteTxt.TotalDistRec,
				cartaPorteTxt.ubicacionOr.TipoUbicacion,cartaPorteTxt.ubicacionOr.RFCRemitenteDestinatario,cartaPorteTxt.ubicacionOr.FechaHoraSalidaLlegada,
				cartaPorteTxt.ubicacionOr.Calle,cartaPorteTxt.ubicacionOr.NumeroExterior,cartaPorteTxt.ubicacionOr.NumeroInterior,cartaPorteTxt.ubicacionOr.Colonia,cartaPorteTxt.ubicacionOr.Localidad,cartaPorteTxt.ubicacionOr.Referencia,cartaPorteTxt.ubicacionOr.Municipio,cartaPorteTxt.ubicacionOr.Estado,cartaPorteTxt.ubicacionOr.Pais,cartaPorteTxt.ubicacionOr.CodigoPostal,
				cartaPorteTxt.ubicacionDe.TipoUbicacion,cartaPorteTxt.ubicacionDe.RFCRemitenteDestinatario,cartaPorteTxt.ubicacionDe.FechaHoraSalidaLlegada,cartaPorteTxt.DistanciaRecorrida,
				cartaPorteTxt.ubicacionDe.Calle,cartaPorteTxt.ubicacionDe.NumeroExterior,cartaPorteTxt.ubicacionDe.NumeroInterior,cartaPorteTxt.ubicacionDe.Colonia,cartaPorteTxt.ubicacionDe.Localidad,cartaPorteTxt.ubicacionDe.Referencia,cartaPorteTxt.ubicacionDe.Municipio,cartaPorteTxt.ubicacionDe.Estado,cartaPorteTxt.ubicacionDe.Pais,cartaPorteTxt.ubicacionDe.CodigoPostal,
				cartaPorteTxt.PesoBrutoTotal,cartaPorteTxt.UnidadPeso,cartaPorteTxt.NumTotalMercancias);
		// One arma call per goods item, in list order, between the totals and the vehicle data.
		for (Mercancia reg: cartaPorteTxt.mercancias)
		{
			comprobante.arma(reg.BienesTransp,reg.Descripcion,reg.Cantidad,reg.ClaveUnidad,reg.Unidad,reg.PesoEnKg);
		}
		comprobante.arma(cartaPorteTxt.PermSCT,cartaPorteTxt.NumPermisoSCT,cartaPorteTxt.ConfigVehicular,cartaPorteTxt.PesoBrutoVehicular,cartaPorteTxt.PlacaVM,cartaPorteTxt.AnioModeloVM,cartaPorteTxt.AseguraRespCivil,cartaPorteTxt.PolizaRespCivil,
				cartaPorteTxt.TipoFigura,cartaPorteTxt.RFCFigura,cartaPorteTxt.NumLicencia,cartaPorteTxt.NombreFigura,
				cartaPorteTxt.Calle,cartaPorteTxt.NumeroExterior,cartaPorteTxt.NumeroInterior,cartaPorteTxt.Colonia,cartaPorteTxt.Localidad,cartaPorteTxt.Referencia,cartaPorteTxt.Municipio,cartaPorteTxt.Estado,cartaPorteTxt.Pais,cartaPorteTxt.CodigoPostal);
	}

	/**
	 * Left empty: this complement contributes nothing per concept line to the chain.
	 */
	@Override
	public void creaCadenaDetalle(CreaComprobanteV40 comprobante, Cfd1TxtV40 cfd1Txt)
	{
	}

	/**
	 * The caller must pass the document's root element: the namespace declaration goes on it and
	 * cfdi:Complemento is appended to it. Each addAttrib receives only a field, so it is written
	 * to whatever element nodoDefault holds at that moment. For that reason every group below
	 * first sets nodoDefault to the element it has just created.
	 */
	@Override
	public void creaXML(CreaComprobanteXMLv40 comprobanteXML, Element root)
	{
		root.setAttribute("xmlns:cartaporte31", "http://www.sat.gob.mx/CartaPorte31");
		// Completar los nodos
		Element Complemento = comprobanteXML.document.createElement("cfdi:Complemento");
		root.appendChild(Complemento);
		Element CartaPorte = comprobanteXML.document.createElement("cartaporte31:CartaPorte");
		Complemento.appendChild(CartaPorte);
		// Version, TranspInternac, IdCCP and TotalDistRec go on the CartaPorte element itself.
		comprobanteXML.nodoDefault = CartaPorte;
		comprobanteXML.addAttrib(cartaPorteTxt.Version);
		comprobanteXML.addAttrib(cartaPorteTxt.TranspInternac);
    	comprobanteXML.addAttrib(cartaPorteTxt.IdCCP);
        comprobanteXML.addAttrib(cartaPorteTxt.TotalDistRec);
        
		// Completar los nodos
		Element Ubicaciones = comprobanteXML.document.createElement("cartaporte31:Ubicaciones");
		CartaPorte.appendChild(Ubicaciones);
		
		// Ubicación de origen
		Element Ubicacion1 = comprobanteXML.document.createElement("cartaporte31:Ubicacion");
		Ubicaciones.appendChild(Ubicacion1);
		// Origin attributes go on the first Ubicacion, and its address goes on a Domicilio child
		// of it.
		comprobanteXML.nodoDefault = Ubicacion1;
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionOr.TipoUbicacion);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionOr.RFCRemitenteDestinatario);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionOr.FechaHoraSalidaLlegada);
		
		// Domicilio de origen
		Element Domicilio = comprobanteXML.document.createElement("cartaporte31:Domicilio");
		Ubicacion1.appendChild(Domicilio);
		comprobanteXML.nodoDefault = Domicilio;
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionOr.Calle);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionOr.NumeroExterior);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionOr.NumeroInterior);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionOr.Colonia);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionOr.Localidad);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionOr.Referencia);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionOr.Municipio);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionOr.Estado);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionOr.Pais);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionOr.CodigoPostal);
		    
		
		// Ubicación de destino
		Element Ubicacion11 = comprobanteXML.document.createElement("cartaporte31:Ubicacion");
		Ubicaciones.appendChild(Ubicacion11);
		// In the XML, DistanciaRecorrida is the first attribute written on the destination
		// Ubicacion, ahead of TipoUbicacion, unlike its position in creaCadena.
		comprobanteXML.nodoDefault = Ubicacion11;
		comprobanteXML.addAttrib(cartaPorteTxt.DistanciaRecorrida);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionDe.TipoUbicacion);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionDe.RFCRemitenteDestinatario);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionDe.FechaHoraSalidaLlegada);
		
		// Domicilio de destino
		Element Domicilio1 = comprobanteXML.document.createElement("cartaporte31:Domicilio");
		Ubicacion11.appendChild(Domicilio1);
		comprobanteXML.nodoDefault = Domicilio1;
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionDe.Calle);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionDe.NumeroExterior);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionDe.NumeroInterior);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionDe.Colonia);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionDe.Localidad);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionDe.Referencia);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionDe.Municipio);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionDe.Estado);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionDe.Pais);
		comprobanteXML.addAttrib(cartaPorteTxt.ubicacionDe.CodigoPostal);
		
        // Colocar los elementos generales de las mercancías
		Element Mercancias = comprobanteXML.document.createElement("cartaporte31:Mercancias");
        // Mercancias is appended after Ubicaciones, so it follows both locations among
        // CartaPorte's children.
        CartaPorte.appendChild(Mercancias);
        comprobanteXML.nodoDefault = Mercancias;
        
        comprobanteXML.addAttrib(cartaPorteTxt.NumTotalMercancias);
        comprobanteXML.addAttrib(cartaPorteTxt.PesoBrutoTotal);
        comprobanteXML.addAttrib(cartaPorteTxt.UnidadPeso);
    	
        // Datos de cada mercancía
    	for (Mercancia reg: cartaPorteTxt.mercancias)
        {
    		// A new Mercancia element per item, each becoming nodoDefault in turn. An empty list
    		// leaves Mercancias with its totals and Autotransporte only.
    		Element Mercancia1 = comprobanteXML.document.createElement("cartaporte31:Mercancia");
            Mercancias.appendChild(Mercancia1);
            comprobanteXML.nodoDefault = Mercancia1;
            comprobanteXML.addAttrib(reg.BienesTransp);
            comprobanteXML.addAttrib(reg.Descripcion);
            comprobanteXML.addAttrib(reg.Cantidad);
            comprobanteXML.addAttrib(reg.ClaveUnidad); 
            comprobanteXML.addAttrib(reg.Unidad);
            comprobanteXML.addAttrib(reg.PesoEnKg);
        }
        
        // Campos del autotransporte 
    	Element Autotransporte = comprobanteXML.document.createElement("cartaporte31:Autotransporte");
        // Autotransporte is appended to Mercancias after the loop, so it follows every Mercancia
        // child. IdentificacionVehicular and Seguros then hang from it, each taking its own
        // attributes.
        Mercancias.appendChild(Autotransporte);
        comprobanteXML.nodoDefault = Autotransporte;
        comprobanteXML.addAttrib(cartaPorteTxt.PermSCT);
        comprobanteXML.addAttrib(cartaPorteTxt.NumPermisoSCT);
    	Element IdentificacionVehicular = comprobanteXML.document.createElement("cartaporte31:IdentificacionVehicular");
        Autotransporte.appendChild(IdentificacionVehicular);
        comprobanteXML.nodoDefault = IdentificacionVehicular;
        comprobanteXML.addAttrib(cartaPorteTxt.ConfigVehicular);
        comprobanteXML.addAttrib(cartaPorteTxt.PesoBrutoVehicular);
        comprobanteXML.addAttrib(cartaPorteTxt.PlacaVM);
        comprobanteXML.addAttrib(cartaPorteTxt.AnioModeloVM);
    	Element Seguros = comprobanteXML.document.createElement("cartaporte31:Seguros");
        Autotransporte.appendChild(Seguros);
        comprobanteXML.nodoDefault = Seguros;
        comprobanteXML.addAttrib(cartaPorteTxt.AseguraRespCivil);
        comprobanteXML.addAttrib(cartaPorteTxt.PolizaRespCivil);
        
        // Datos de la figura de transporte
        Element FiguraTransporte = comprobanteXML.document.createElement("cartaporte31:FiguraTransporte");
        // FiguraTransporte itself gets no attributes, so nodoDefault is not pointed at it; the
        // attributes go on TiposFigura.
        CartaPorte.appendChild(FiguraTransporte);

        // NOTA: Actualmente se cuenta con una sola figura de transporte 
        Element TiposFigura = comprobanteXML.document.createElement("cartaporte31:TiposFigura");
        FiguraTransporte.appendChild(TiposFigura);
        comprobanteXML.nodoDefault = TiposFigura;
        comprobanteXML.addAttrib(cartaPorteTxt.TipoFigura);
        comprobanteXML.addAttrib(cartaPorteTxt.RFCFigura);
        comprobanteXML.addAttrib(cartaPorteTxt.NumLicencia);
        comprobanteXML.addAttrib(cartaPorteTxt.NombreFigura);

        // Domicilio de la figura de transporte
        Element Domicilio2 = comprobanteXML.document.createElement("cartaporte31:Domicilio");
        TiposFigura.appendChild(Domicilio2);
        comprobanteXML.nodoDefault = Domicilio2;
        comprobanteXML.addAttrib(cartaPorteTxt.Calle);
        comprobanteXML.addAttrib(cartaPorteTxt.NumeroExterior);
        comprobanteXML.addAttrib(cartaPorteTxt.NumeroInterior);
        comprobanteXML.addAttrib(cartaPorteTxt.Colonia);
        comprobanteXML.addAttrib(cartaPorteTxt.Localidad);
        comprobanteXML.addAttrib(cartaPorteTxt.Referencia);
        comprobanteXML.addAttrib(cartaPorteTxt.Municipio);
        comprobanteXML.addAttrib(cartaPorteTxt.Estado);
        comprobanteXML.addAttrib(cartaPorteTxt.Pais);
        comprobanteXML.addAttrib(cartaPorteTxt.CodigoPostal);

	}

	/**
	 * Left empty: no XML is added under each concept node.
	 */
	@Override
	public void creaXMLDetalle(CreaComprobanteXMLv40 comprobanteXML, Cfd1TxtV40 cfd1Txt, Element nodeConcepto)
	{
	}

	/**
	 * Returns the namespace and schema location pair, separated by a space, matching the namespace
	 * declared on the root in creaXML.
	 */
	@Override
	public String schemaLocation() 
	{
		return "http://www.sat.gob.mx/CartaPorte31 http://www.sat.gob.mx/sitio_internet/cfd/CartaPorte/CartaPorte31.xsd";
	}
}
