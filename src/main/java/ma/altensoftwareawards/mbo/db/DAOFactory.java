/*
 * Central access point to the data access objects: one shared factory holds one lazily built
 * implementation for each DAO interface. Each getter creates its db.imp class on the first call
 * and then returns that same object, so every caller shares any state the DAO keeps. Callers code
 * against the db.interfaces types, and the concrete classes are chosen only here.
 */
package ma.altensoftwareawards.mbo.db;

import ma.altensoftwareawards.mbo.db.imp.CancerDAOImpl;
import ma.altensoftwareawards.mbo.db.imp.CitationDAOImpl;
import ma.altensoftwareawards.mbo.db.imp.MoralDAOImpl;
import ma.altensoftwareawards.mbo.db.imp.RDVEDAOImpl;
import ma.altensoftwareawards.mbo.db.imp.RDVMDAOImpl;
import ma.altensoftwareawards.mbo.db.imp.StateDAOImpl;
import ma.altensoftwareawards.mbo.db.imp.TitleDAOImpl;
import ma.altensoftwareawards.mbo.db.imp.TreatmentDAOImpl;
import ma.altensoftwareawards.mbo.db.imp.YouKnowDAOImpl;
import ma.altensoftwareawards.mbo.db.interfaces.CancerDAO;
import ma.altensoftwareawards.mbo.db.interfaces.CitationDAO;
import ma.altensoftwareawards.mbo.db.interfaces.MoralDAO;
import ma.altensoftwareawards.mbo.db.interfaces.RDVEDAO;
import ma.altensoftwareawards.mbo.db.interfaces.RDVMDAO;
import ma.altensoftwareawards.mbo.db.interfaces.StateDAO;
import ma.altensoftwareawards.mbo.db.interfaces.TitleDAO;
import ma.altensoftwareawards.mbo.db.interfaces.TreatmentDAO;
import ma.altensoftwareawards.mbo.db.interfaces.YouKnowDAO;

public class DAOFactory {

    /**
     * Public and non-final, so code can read it directly; it stays null until getInstance is first
     * called.
     */
    public static DAOFactory instance;
    private MoralDAO moralDAO;
    private TitleDAO titleDAO;
    private StateDAO stateDAO;
    private CancerDAO cancerDAO;
    private CitationDAO citationDAO;
    private YouKnowDAO youKnowDAO;
    private TreatmentDAO treatmentDAO;
    private RDVMDAO rdvmdao;
    private RDVEDAO rdvedao;

    /**
     * The private constructor makes getInstance the only way for other classes to obtain a
     * factory.
     */
    private DAOFactory() {
    }

    /**
     * Creates the factory on the first call; every later call returns that same object.
     */
    public static DAOFactory getInstance() {
        if (instance == null)
            instance = new DAOFactory();
        return instance;
    }

    /**
     * Built on the first request and cached in moralDAO, so later calls return the same
     * MoralDAOImpl.
     */
    public MoralDAO getMoralDAO() {
        if (moralDAO == null)
            moralDAO = new MoralDAOImpl();
        return moralDAO;
    }

    public TitleDAO getTitleDAO() {
        if (titleDAO == null)
            titleDAO = new TitleDAOImpl();
        return titleDAO;
    }

    public StateDAO getStateDAO() {
        if (stateDAO == null)
            stateDAO = new StateDAOImpl();
        return stateDAO;
    }

    public CancerDAO getCancerDAO() {
        if (cancerDAO == null)
            cancerDAO = new CancerDAOImpl();
        return cancerDAO;
    }

    /**
     * The same lazy pattern applies here: one CitationDAOImpl is kept for the life of the factory.
     */
    public CitationDAO getCitationDAO() {
        if (citationDAO == null)
            citationDAO = new CitationDAOImpl();
        return citationDAO;
    }

    public YouKnowDAO getYouKnowDAO() {
        if (youKnowDAO == null)
            youKnowDAO = new YouKnowDAOImpl();
        return youKnowDAO;
    }

    public TreatmentDAO getTreatmentDAO() {
        if (treatmentDAO == null)
            treatmentDAO = new TreatmentDAOImpl();
        return treatmentDAO;
    }

    /**
     * RDVMDAO and RDVEDAO use separate fields, so each record type gets its own cached
     * implementation.
     */
    public RDVMDAO getRDVMDAO() {
        if (rdvmdao == null)
            rdvmdao = new RDVMDAOImpl();
        return rdvmdao;
    }

    public RDVEDAO getRDVEDAO() {
        if (rdvedao == null)
            rdvedao = new RDVEDAOImpl();
        return rdvedao;
    }
}
